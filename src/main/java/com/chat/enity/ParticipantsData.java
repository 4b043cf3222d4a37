/*
 * An empty serializable type with no fields or methods of its own.
 */
package com.chat.enity;

import java.io.Serializable;

public class ParticipantsData implements Serializable {
}
