/*
 * Checks how the launched game handles intents delivered through newIntent. An intent carrying a
 * message id is forwarded as a RECEIVE intent to MessageForwardingService, with the same extras
 * and data, and becomes the activity's intent. An intent with no extras leaves the old intent in
 * place. One with extras but no message id is stored but not forwarded.
 */
package com.jalsarex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.MessageForwardingService;
import com.jalsarex.core.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FirebaseActivityListenerTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly launched
     * game.
     */
    private final ActivityController<CustomActivity> game = Robolectric.buildActivity(CustomActivity.class).setup();

    @Test
    public void pushIntentIsForwardedAndBecomesTheActivityIntent() {
        Intent push = new Intent().putExtra("google.message_id", "0:1").putExtra("body", "Daily reward")
                .setData(Uri.parse("game://reward"));
        game.newIntent(push);

        Intent forwarded = shadowOf(game.get().getApplication()).getNextStartedService();
        // The forwarded intent gets the RECEIVE action and explicit component, while its extras
        // and data are carried over from the push.
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("0:1", forwarded.getStringExtra("google.message_id"));
        assertEquals("Daily reward", forwarded.getStringExtra("body"));
        assertEquals(push.getData(), forwarded.getData());
        assertSame(push, game.get().getIntent());
    }

    @Test
    public void pushWithOnlyThePlainMessageIdIsForwarded() {
        // The unprefixed message_id is enough to trigger forwarding.
        game.newIntent(new Intent().putExtra("message_id", "2"));
        assertEquals("2", shadowOf(game.get().getApplication()).getNextStartedService().getStringExtra("message_id"));
    }

    @Test
    public void intentWithoutExtrasChangesNothingAndOneWithoutAMessageIdIsOnlyStored() {
        Intent launch = game.get().getIntent();
        // This intent has a data Uri but no extras, so even its data does not replace the
        // activity's intent.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")));
        assertSame(launch, game.get().getIntent());

        Intent local = new Intent().putExtra("screen", "shop");
        game.newIntent(local);
        assertSame(local, game.get().getIntent());
        // Returns null when no service was started, which proves the stored intent was not
        // forwarded.
        assertNull(shadowOf(game.get().getApplication()).getNextStartedService());
    }
}
