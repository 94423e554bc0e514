package com.jd.cto.ai.shuashua.entity;

/**
 * A hot question: its text and the relative path of its answer page.
 */
public class AskQuestList {
    private String askDesc;
    /**
     * A relative path, not a full address; it needs a base before use.
     */
    private String answerUrl;

    public String getAskDesc() {
        return askDesc;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }
}
