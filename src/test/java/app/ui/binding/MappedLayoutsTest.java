/*
 * Inflates every layout id listed in the data-binding mapper's layoutIdMap, using an activity that
 * carries the app theme, and checks that each resulting binding has every View-typed field set.
 * Each binding is inspected by reflection up its class chain. Every null field is collected as
 * "layout.field" and checked in one assertion at the end, so a single run reports every unbound
 * view instead of stopping at the first.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valterix.valterix.AppTestRunner;
import com.valterix.valterix.DataBinderMapperImpl;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Every layout the data-binding mapper names inflates to a binding with all its views bound. */
@RunWith(AppTestRunner.class)
public class MappedLayoutsTest {
    @Test
    public void everyMappedLayoutInflatesWithItsViewsBound() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Layouts are inflated with this activity's context, so any theme attributes they
        // reference resolve against the app theme.
        activity.setTheme(com.valterix.valterix.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> unbound = new ArrayList<>();
        for (int i = 0; i < DataBinderMapperImpl.layoutIdMap.size(); i++) {
            int layout = DataBinderMapperImpl.layoutIdMap.keyAt(i);
            String name = activity.getResources().getResourceEntryName(layout);
            // Each layout gets a fresh FrameLayout as its parent so its root receives layout
            // params, and passing false keeps the root unattached.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, new FrameLayout(activity), false);
            assertNotNull(name, binding);
            // Walks from the concrete binding class up to, but not including, ViewDataBinding, so
            // fields declared on generated subclasses and their bases are checked and
            // ViewDataBinding's own fields are not.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (View.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        if (field.get(binding) == null) unbound.add(name + "." + field.getName());
                    }
                }
            }
        }
        // Comparing against an empty list makes a failure print every collected name at once.
        assertEquals("views left unbound", new ArrayList<String>(), unbound);
    }
}
