/*
 * Holds vote kinds as ints 0 to 5 and four process strings, each equal to its name minus the
 * PROCESS_ prefix.
 */
package io.jalrovik.rtc.internal.model.define;

public interface VoteType {
    int VOTE = 0;//普通投票
    int EVALUATION = 1;//评价
    int SIGN = 2;//签到
    int ANSWER = 3;//抢答
    int PUBLIC_VOTE = 4;//公共投票
    int PUBLIC_ANSWER = 5;//公共抢答

    String PROCESS_PUBLIC = "PUBLIC";
    String PROCESS_ANSWER = "ANSWER";
    String PROCESS_EVALUATION = "EVALUATION";
    String PROCESS_CHECK_IN = "CHECK_IN";

}
