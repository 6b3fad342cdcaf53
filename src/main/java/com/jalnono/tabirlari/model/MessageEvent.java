package com.jalnono.tabirlari.model;

/**
 * Posted on EventBus when the dictionary is switched, so that word lists reload.
 */
public class MessageEvent {
}
