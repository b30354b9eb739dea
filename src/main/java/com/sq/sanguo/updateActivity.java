package com.sq.sanguo;

/** The download page for a new version: FAQActivity's web screen on the intent's url. */
public class updateActivity extends FAQActivity {
}
