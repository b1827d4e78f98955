/*
 * Three constants, IGNORE, AGREE and DECLINE, with no values or behavior attached.
 */
package com.lanvevo.chat.model;

public enum VibrationActionType  {
      IGNORE,
      AGREE,
      DECLINE
}
