/*
 * The poll votes the user cast in this process, kept in memory only; StoryIdSet implements it.
 */
package com.torsano.data.stories

interface InMemoryVotesService
