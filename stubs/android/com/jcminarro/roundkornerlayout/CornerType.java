// Stand-in for RoundKornerLayout's CornerType (com.jcminarro:RoundKornerLayout, not served by the
// registry): which corners a radius applies to. Only the member the app uses.
package com.jcminarro.roundkornerlayout;

public enum CornerType {
    ALL
}
