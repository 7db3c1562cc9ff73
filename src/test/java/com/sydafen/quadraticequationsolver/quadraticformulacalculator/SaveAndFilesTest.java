/*
 * Robolectric tests of saving the answer screen as a JPEG and of listing saved answers in the
 * Files screen. setUp clears FileProvider's root cache, mounts external storage, registers the jpg
 * MIME type and builds a fresh MainActivity. The tests then open the answer screen, save through
 * the menu dialog and check the file on disk, the notification and the intent that the snackbar or
 * list opens. Opening a file is tried both with no app able to view it and after addViewer
 * registers one. Native graphics mode makes saved pictures decode to real pixels whose size can be
 * compared with the page.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndFilesTest {

    /**
     * Both storage permissions, which the tests grant or refuse together.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The answers folder under external storage, set in setUp because each test has its own
     * storage root.
     */
    private File folder;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots it read in a static cache, and each test has its own
        // external storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so setAccessible is needed before the static map can be read and
        // cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Mounted storage is the default case; one test unmounts it to check the fallback folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers jpg so that a lookup by extension gives image/jpeg, the type assertViewsJpeg
        // expects.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        folder = new File(Environment.getExternalStorageDirectory(), "Quadratic Equation Solver");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Quadratic_answer openAnswer() {
        main.explain.performClick();
        // visible() attaches the window so the views are laid out and have the size the saved
        // picture is compared with.
        return Robolectric.buildActivity(Quadratic_answer.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
    }

    /**
     * Runs one save through the menu dialog with the given name; the idle runs the work the
     * positive button posted, so later checks see its results.
     */
    private static void save(Quadratic_answer answer, String name) {
        shadowOf(answer).clickMenuItem(R.id.action_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fileNameEditText)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an app that opens the given intent. */
    private void addViewer(Intent intent) {
        // The package manager returns this entry for the intent passed in, so the URI and type
        // given must match what the app builds.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "some.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, viewer);
    }

    private void addJpegViewer(File picture) {
        // getUriForFile throws unless the authority belongs to a declared FileProvider, so this
        // authority must match the app's.
        addViewer(new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(app,
                app.getPackageName() + ".my.package.name.provider", picture), "image/jpeg"));
    }

    /**
     * The intent must view a content URI ending in the file name, with type image/jpeg and a read
     * grant, so an outside viewer can read the app's file.
     */
    private static void assertViewsJpeg(Intent intent, String fileName) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", intent.getData().getScheme());
        assertEquals(fileName, intent.getData().getLastPathSegment());
        assertEquals("image/jpeg", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void saveWritesPictureOfOpenTabWithFooterAndOffersOpen() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Quadratic_answer answer = openAnswer();
        save(answer, "roots");
        // An empty name leaves only the number: the second save becomes Answer 2.jpg, while the
        // first was Answer 1 : roots.jpg.
        save(answer, "");

        File named = new File(folder, "Answer 1 : roots.jpg");
        assertTrue(new File(folder, "Answer 2.jpg").exists());
        byte[] jpeg = java.nio.file.Files.readAllBytes(named.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The scroll view's single child is the page content, so its width is the full page width.
        View page = ((NestedScrollView) MainActivityTest.page(answer, Quadratic_answer.SquareFragment.class)).getChildAt(0);
        assertEquals(page.getWidth(), picture.getWidth());
        // The picture must be taller than the page, because the footer is added below it.
        assertTrue(picture.getHeight() > page.getHeight());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A save must post at least one notification.
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());

        // The snackbar's action opens the file saved last, Answer 2.jpg.
        addJpegViewer(new File(folder, "Answer 2.jpg"));
        answer.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertViewsJpeg(shadowOf(answer).getNextStartedActivity(), "Answer 2.jpg");
    }

    @Test
    public void saveAfterTheScreenIsRecreatedPicturesThePageShown() {
        shadowOf(app).grantPermissions(STORAGE);
        main.explain.performClick();
        // recreate() destroys and rebuilds the activity as a configuration change would; the save
        // must still picture the page that is shown.
        Quadratic_answer answer = Robolectric.buildActivity(Quadratic_answer.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().recreate().get();
        save(answer, "");
        assertTrue(new File(folder, "Answer 1.jpg").exists());
    }

    @Test
    public void withoutExternalStorageSaveGoesToTheFilesFolder() {
        // With storage unmounted, the file must land in filesDir under Quadratic Equation Solver.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(app).grantPermissions(STORAGE);
        Quadratic_answer answer = openAnswer();
        save(answer, "");
        assertTrue(new File(app.getFilesDir(), "Quadratic Equation Solver/Answer 1.jpg").exists());
        View open = answer.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        // With checkActivities on, starting an intent that no app resolves is not recorded, so the
        // null shows the click started nothing.
        shadowOf(app).checkActivities(true);
        open.performClick();
        assertNull(shadowOf(answer).getNextStartedActivity());
        // Once a viewer exists for the file's content URI, the same click opens it.
        addJpegViewer(new File(app.getFilesDir(), "Quadratic Equation Solver/Answer 1.jpg"));
        open.performClick();
        assertViewsJpeg(shadowOf(answer).getNextStartedActivity(), "Answer 1.jpg");
    }

    @Test
    public void saveWithoutPermissionAsksAndSavesOnlyOnceGranted() {
        Quadratic_answer answer = openAnswer();
        save(answer, "later");
        // Without the grant, saving asks for storage with request code 1 instead of writing.
        assertEquals(1, shadowOf(answer).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(answer).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // A refusal shows the permission error toast and creates no folder.
        answer.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(answer.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());

        // A later grant carries out the save asked for earlier, keeping the name entered then.
        answer.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "Answer 1 : later.jpg").exists());
    }

    @Test
    public void savedAnswersListsTheFolderAndOpensAFile() throws Exception {
        // mkdirs returns false if the folder already exists, so this also checks that the test
        // starts without it.
        assertTrue(folder.mkdirs());
        for (String name : new String[]{"Answer 1.jpg", "Answer 2 : x.jpg"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        shadowOf(main).clickMenuItem(R.id.action_answers);
        Files files = Robolectric.buildActivity(Files.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();

        // The header shows the full folder path after a fixed prefix.
        assertEquals("Directory : " + folder, ((TextView) files.findViewById(R.id.textDirectory)).getText().toString());
        assertEquals(View.GONE, files.findViewById(R.id.textNoAnswers).getVisibility());
        ListView list = files.findViewById(R.id.listView1);
        // The order of the list is not checked, so the names are compared as a set.
        HashSet<Object> names = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(list.getItemAtPosition(i));
        }
        assertEquals(new HashSet<Object>(Arrays.asList("Answer 1.jpg", "Answer 2 : x.jpg")), names);

        // Finds where Answer 1.jpg ended up, since the two entries may come in either order.
        int position = list.getItemAtPosition(0).equals("Answer 1.jpg") ? 0 : 1;
        shadowOf(app).checkActivities(true);
        shadowOf(list).performItemClick(position);
        assertNull(shadowOf(files).getNextStartedActivity());

        addJpegViewer(new File(folder, "Answer 1.jpg"));
        shadowOf(list).performItemClick(position);
        assertViewsJpeg(shadowOf(files).getNextStartedActivity(), "Answer 1.jpg");
    }

    @Test
    public void noAnswersIsShownAndFolderOpensOnlyWhenAnAppCan() {
        Quadratic_answer answer = openAnswer();
        shadowOf(answer).clickMenuItem(R.id.action_answers);
        Files files = Robolectric.buildActivity(Files.class, shadowOf(answer).getNextStartedActivity()).setup().get();
        // With nothing saved, the no-answers text is shown.
        assertEquals(View.VISIBLE, files.findViewById(R.id.textNoAnswers).getVisibility());

        View fab = files.findViewById(R.id.fab);
        fab.performClick();
        // With no app able to open the folder, the button starts nothing.
        assertNull(shadowOf(files).getNextStartedActivity());

        // Once a viewer is registered for the folder path with type resource/folder, the button
        // opens it with the plain path as data.
        addViewer(new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse(folder.getPath()), "resource/folder"));
        fab.performClick();
        assertEquals(folder.getPath(), shadowOf(files).getNextStartedActivity().getData().toString());
    }
}
