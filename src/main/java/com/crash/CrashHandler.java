package com.crash;

/** An entry of the class list in com.prilelin.ClassRegistry that the tree holds no class for. */
public class CrashHandler {
}
