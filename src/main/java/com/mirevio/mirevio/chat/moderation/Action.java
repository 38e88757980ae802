/*
 * Maps the string names used for moderation actions to enum constants, each constant keeping its
 * own string. fromString reverses that mapping and returns an array rather than a single value, so
 * one input can stand for several actions at once.
 */
package com.mirevio.mirevio.chat.moderation;

public enum Action {
    ADD_MESSAGE("add_msg"), RATE_LIMIT("rate_limit"), HIDE("update_msg"), MUTE("toggleMicrophone"),
    UNMUTE("unmute"), BAN("ban"), UNBAN("unban"), MOD("mod"), UNMOD("unmod");

    private final String mName;

    private Action(String name) {
        mName = name;
    }

    /**
     * Returns a one-element array for a known string and an empty array, not null, for anything
     * unrecognised; a null argument throws NullPointerException from the string switch.
     */
    public static Action[] fromString(String actionString) {
        switch (actionString) {
            case "add_msg":
                return new Action[]{ADD_MESSAGE};
            case "rate_limit":
                return new Action[]{RATE_LIMIT};
            case "update_msg":
                return new Action[]{HIDE};
            case "toggleMicrophone":
                return new Action[]{MUTE};
            case "unmute":
                return new Action[]{UNMUTE};
            case "ban":
                return new Action[]{BAN};
            case "unban":
                return new Action[]{UNBAN};
            case "mod":
                return new Action[]{MOD};
            case "unmod":
                return new Action[]{UNMOD};
            // The "_" wildcard expands to every constant, in declaration order.
            case "_":
                return Action.values();
            default:
                return new Action[0];
        }
    }

    public String getName() {
        return mName;
    }
}
