/*
 * The success value of an OperationResult, or null for a failure (as OperationResult.getOrNull in
 * part 001).
 */
package com.torsano.remote.common.result

fun <T> OperationResult<T>.getOrNull(): T? = (this as? OperationResult.Success<T>)?.value
