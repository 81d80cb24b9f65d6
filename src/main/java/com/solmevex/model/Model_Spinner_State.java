/*
 * Pairs a state's id with its name; toString returns the name for display, and getState_id returns
 * the id.
 */
package com.solmevex.model;

public class Model_Spinner_State {
    String state_id;
    String state_name;

    public Model_Spinner_State(String state_id, String state_name) {
        this.state_id = state_id;
        this.state_name = state_name;
    }

    public String getState_id() {
        return state_id;
    }

    @Override
    public String toString() {
        return state_name;
    }
}
