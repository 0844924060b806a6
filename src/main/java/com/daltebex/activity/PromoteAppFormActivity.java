package com.daltebex.activity;

import com.daltebex.session.BaseActivity;

/**
 * Started from the app's screens; its content is not part of this code.
 */
public class PromoteAppFormActivity extends BaseActivity {
}
