package uniform.custom.constants;

/**
 * Socket events of the live classroom. SEND is the event that carries a client request (its body
 * names the request's event); the others are the events requested or listened to.
 */
public enum LiveInteractionConstants {
    SEND("send"),
    EVENT_SIGN_IN("sign_in"),
    EVENT_ZW_REWARD("zw_reward"),
    EVENT_SUNSHINE_REWARD("sunshine_reward"),
    EVENT_STUDENT_REWARD("student_reward"),
    EVENT_HEAD_GOOD_REWARD("head_good_reward"),
    EVENT_UP_WALL_REWARD("up_wall_reward"),
    EVENT_WIND_LIST("wind_list"),
    EVENT_MULTIPLE("multiple"),
    EVENT_QUESTION("question"),
    EVENT_QUESTION_END("question_end"),
    EVENT_SEND_ANSWER_QUESTION("send_answer_question"),
    EVENT_SUBMIT_ROLE("submit_role"),
    EVENT_RECEIVE_ROLE_CHANGE("receive_role_change"),
    EVENT_REQUEST_SEAT_LIST("request_seat_list"),
    EVENT_RECEIVE_SEAT_LIST("receive_seat_list"),
    EVENT_ROB_SEAT("rob_seat"),
    EVENT_RECEIVE_SIT_DOWN("receive_sit_down"),
    EVENT_JUMP_SEAT("jump_seat"),
    EVENT_OTHER_LEAVE("other_leave");

    private final String eventName;

    LiveInteractionConstants(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
