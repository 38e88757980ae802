/*
 * Lists the social networks the app knows, one constant per network. Each constant overrides
 * toString to return its own name in lower case, so any text built from these constants through
 * toString gets the lowercase form rather than the upper-case name that name() returns. A new
 * constant needs its own override to keep that rule.
 */
package com.mirevio.mirevio.logic;

public enum SocialNetwork {
    MIREVIO {
        @Override
        public String toString() {
            return "mirevio";
        }
    },
    FACEBOOK {
        @Override
        public String toString() {
            return "facebook";
        }
    },
    TWITTER {
        @Override
        public String toString() {
            return "twitter";
        }
    },
    PERISCOPE {
        @Override
        public String toString() {
            return "periscope";
        }
    },
    GOOGLE {
        @Override
        public String toString() {
            return "google";
        }
    },
    YOUTUBE {
        @Override
        public String toString() {
            return "youtube";
        }
    },
    TWITCH {
        @Override
        public String toString() {
            return "twitch";
        }
    },
    MIXER {
        @Override
        public String toString() {
            return "mixer";
        }
    },
    INSTAGRAM{
        @Override
        public String toString(){
            return "instagram";
        }
    };
}
