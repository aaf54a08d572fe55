/*
 * Marks an item that the activity tracking queue carries, such as a TrackingActivity.
 */
package com.torsano.domain.entities

interface ActivityItem
