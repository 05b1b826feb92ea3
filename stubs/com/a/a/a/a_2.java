package com.a.a.a;

/** Stand-in for a kit of the crash-report service, called by its shrunk name; see a.a.a.a.f. */
public class a_2 {
}
