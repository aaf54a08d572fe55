package com.torsano.data.interactions

// Records the user's interactions for the activity sync; components take it by this type and the
// implementation is looked up where its state is needed.
interface InteractionService
