/*
 * Looks up the entry names of a few ids taken from R and checks each maps back to the resource of
 * that name, including two styleable entries reached through their index constants. It also checks
 * that characters 139 to 152 of the chat terms string are exactly termos de uso, 13 characters, so
 * a text change before them would move that span.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The resources are linked with the ids of the committed R.java. */
public class ResourcesTest extends AppTest {

    @Test
    public void storedIdsResolveToTheResourcesOfTheirNames() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("color_base", resources.getResourceEntryName(R.color.color_base));
        // A styleable is an array of attribute ids; the index constant picks the font_name
        // attribute out of custom_font.
        assertEquals("font_name", resources.getResourceEntryName(R.styleable.custom_font[R.styleable.custom_font_font_name]));
        assertEquals("topRightRadius", resources.getResourceEntryName(R.styleable.rounded_image_view[R.styleable.rounded_image_view_topRightRadius]));
        assertEquals("activity_main", resources.getResourceEntryName(R.layout.activity_main));
        assertEquals("message_chat_terms", resources.getResourceEntryName(R.string.message_chat_terms));
        // MessageAdapter makes characters 139 to 152 the link.
        assertEquals("termos de uso", resources.getString(R.string.message_chat_terms).substring(139, 152));
    }
}
