// Stand-in for the Kakao SDK's three-valued flag (com.kakao.util.OptionalBoolean).
package com.kakao.util;

public enum OptionalBoolean {
    TRUE, FALSE, NONE
}
