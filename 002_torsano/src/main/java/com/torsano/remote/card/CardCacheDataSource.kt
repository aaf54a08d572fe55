package com.torsano.remote.card

// Cache of card state kept by the card repository.
internal interface CardCacheDataSource
