/*
 * Holds a StoriesDataModel and a MarkPageAsReadHolder; insertAdPage puts an ad page after its related page.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoriesDataModel
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.entities.pages.Page

internal class StoriesPagesUseCase(
    val storiesDataModel: StoriesDataModel,
    val mergePagesWithAdsUseCase: MarkPageAsReadHolder,
) {
    suspend fun insertAdPage(ad: Ad, page: Page) = InsertAdPageLambda(ad, page, this, false, null)()
}
