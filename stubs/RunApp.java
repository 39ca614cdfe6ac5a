/*
 * The start of the app on its host, Robolectric: does the device's part and no more. It
 * registers the media-store stand-in, adds each video file under -Dvideos=DIR (DIR/folder/file)
 * as a media scanner would, grants READ_EXTERNAL_STORAGE as the user does at the prompt, starts
 * MainActivity and prints what the all-videos list shows, a line a row.
 * Run: mvn test -Dtest=RunApp -Dvideos=DIR
 */
package stubs;

import android.Manifest;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.altavo.savage.afinal.MainActivity;
import com.altavo.savage.afinal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /** Registers the stand-in and grants the permission; done before MainActivity starts. */
    public static void device() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Adds a video as a media scanner would; time is in milliseconds. */
    public static void scan(File file, long time) {
        // Only these columns are filled here, while a device's media scanner also records others
        // such as size, duration and mime_type.
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put("album", file.getParentFile().getName());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("bucket_id", String.valueOf(file.getAbsoluteFile().getParent().toLowerCase().hashCode()));
        values.put("datetaken", time);
        values.put("date_added", time / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void run() {
        device();
        for (File folder : new File(System.getProperty("videos")).listFiles(File::isDirectory))
            for (File file : folder.listFiles(File::isFile))
                scan(file, file.lastModified());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            System.out.println(((TextView) row.itemView.findViewById(R.id.title)).getText() + "\t"
                    + ((TextView) row.itemView.findViewById(R.id.album)).getText());
        }
    }
}
