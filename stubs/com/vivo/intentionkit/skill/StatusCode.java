// Stand-in for the maker's intention-kit skill status (com.vivo.intentionkit.skill.StatusCode).
package com.vivo.intentionkit.skill;

public enum StatusCode {
    SUCCESS,
    FAILED
}
