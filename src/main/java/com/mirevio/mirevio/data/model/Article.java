package com.mirevio.mirevio.data.model;

import com.google.gson.JsonObject;

/**
 * A pubsub article. data stays raw JSON, because its shape depends on the topic.
 */
public class Article extends com.mirevio.mirevio.chat.dto.subscription.Article<JsonObject> {
}
