package com.mirevio.mirevio.data.model;

import com.mirevio.mirevio.social.Platform;

import java.util.List;

/**
 * A platform the user can sign in with (authable) or link for streaming (linkable), and the
 * scopes a linked account must have granted.
 */
public class Realm {
    public Platform realm;
    public boolean authable;
    public boolean linkable;
    public List<String> scopes;
}
