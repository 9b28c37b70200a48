/*
 * Checks under Robolectric that each int field of each nested class of R resolves to a resource
 * whose type name and entry name match that class and field name.
 */
package com.drasatix.skfree;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every value in the committed R.java names the resource of that type and name. */
	@Test
	public void everyRFieldIsItsResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals(type.getSimpleName() + "/" + field.getName(),
						res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
				checked++;
			}
		}
		// The count pins the number of fields, so adding or removing a resource means changing
		// this number.
		assertEquals(204, checked);
	}
}
