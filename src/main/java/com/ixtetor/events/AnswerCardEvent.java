package com.ixtetor.events;

/**
 * The answer card of a question was submitted. uuid is the questionId.
 */
public class AnswerCardEvent extends BaseEvent {

    public AnswerCardEvent(String questionId) {
        super(questionId);
    }
}
