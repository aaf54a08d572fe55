/*
 * Module handed to the root component's constructor. It holds no state: the component builds every
 * binding itself.
 */
package com.torsano.ui.di

class AppModule

/** Part 001's name for the root component's module. */
typealias DataModule = AppModule
