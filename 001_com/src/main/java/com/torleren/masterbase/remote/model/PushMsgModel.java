/*
 * Holds a parsed push message: one action with a command name and a map of loose params. Both
 * classes extend BaseModel, so toString gives their JSON.
 */
package com.torleren.masterbase.remote.model;

import java.util.Map;

/**
 * Push message payload: {"action": {"command": ..., "params": {...}}}.
 */
public class PushMsgModel extends BaseModel {

    private ActionEntity action;

    public ActionEntity getAction() {
        return action;
    }

    public static class ActionEntity extends BaseModel {

        private String command;

        /**
         * Values are untyped Object, so readers must check each param's type.
         */
        private Map<String, Object> params;

        public String getCommand() {
            return command;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }
}
