/*
 * The user's reading and engagement status of stories: read pages, poll and quiz answers, started
 * and completed stories. UserStatusCache is the implementation.
 */
package com.torsano.data.stories;

import com.torsano.domain.entities.UserStatusStore;
import com.torsano.domain.entities.pages.Page;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface UserStatusRepository {
    void markPageRead(String pageId);

    void markAnswerGiven(String answerId);

    void recordQuizAnswer(String questionId, String answerId);

    List<Page> withUserStatus(List<Page> pages);

    void saveStatus();

    Set<String> getStartedStoryIds();

    void markStoryStarted(String storyId);

    Set<String> getAnsweredIds();

    Set<String> getReadPageIds();

    void markStoryCompleted(String storyId);

    Set<String> getCompletedStoryIds();

    Map<String, String> getQuizAnswers();

    UserStatusStore buildStatusStore();

    void clearAll();
}
