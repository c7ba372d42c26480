package net.belbetec.play365.autoplay;

public enum AutoplayType {
    AUTOPLAY,
    LIVE
}
