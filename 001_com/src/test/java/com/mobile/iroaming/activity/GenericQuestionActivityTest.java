/*
 * Checks GenericQuestionActivity's two outcomes. With a "bun" bundle naming a layout and a title,
 * it stays open under that title; with no bundle, it finishes itself.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenericQuestionActivityTest {

    @Test
    public void showsTheStaticPageWithItsTitle() {
        // The layout id and the title travel inside one Bundle stored as the "bun" extra, not as
        // separate intent extras.
        Bundle bun = new Bundle();
        bun.putInt("layoutId", R.layout.activity_user_attention);
        bun.putString("title", "Terms");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericQuestionActivity.class);
        intent.putExtra("bun", bun);

        GenericQuestionActivity activity = Robolectric.buildActivity(GenericQuestionActivity.class, intent)
                .setup().get();

        assertEquals("Terms", activity.getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWithoutAPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericQuestionActivity.class);

        // Only create() runs, so the finishing checked below comes from onCreate alone.
        GenericQuestionActivity activity = Robolectric.buildActivity(GenericQuestionActivity.class, intent)
                .create().get();

        assertTrue(activity.isFinishing());
    }
}
