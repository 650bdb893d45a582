package com.verify;

/** An entry of the class list in com.prilelin.ClassRegistry that the tree holds no class for. */
public class RealNameVerifier {
}
