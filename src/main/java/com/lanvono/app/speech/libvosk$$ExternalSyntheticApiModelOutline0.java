/*
 * Declares an empty final class in the speech package with no members.
 */
package com.lanvono.app.speech;

public final class libvosk$$ExternalSyntheticApiModelOutline0 {
}
