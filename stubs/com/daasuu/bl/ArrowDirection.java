// Stand-in for BubbleLayout's ArrowDirection (not served here): the side the bubble's arrow points to.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
