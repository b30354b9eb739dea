package com.sq.sanguo;

/** A notice page from the engine: FAQActivity's web screen on the intent's url. */
public class NoticeActivity extends FAQActivity {
}
