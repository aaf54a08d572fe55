package com.torsano.remote.dtos
