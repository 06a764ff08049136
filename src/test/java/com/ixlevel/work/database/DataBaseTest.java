/*
 * Walks the document library end to end on the stub server. It opens the list and a document with
 * its files, then downloads and opens a file. It adds a document through the form, renames it,
 * drops its file and deletes it. A second test checks that a file picked and then removed while
 * editing is never uploaded. Screens are built by hand from the intents their predecessors
 * started, and results are routed back with receiveResult. The private helpers find list rows by
 * title, skipping any item that is not a DataBaseVo.
 */
package com.ixlevel.work.database;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.domain.FileVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.database.domain.DataBaseVo;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 资料库: the list opens from the feature, a document opens with its files, and an admin adds one
 * (title, content and an attachment are required) that then heads the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

	@Test
	public void browseOpenAndAddDocument() throws Exception {
		// openFeature gives the intent the work-tab cell would start, so the hub is built from the
		// same extras as in the app.
		Intent intent = WorksbTestSupport.openFeature("资料库");
		DataBaseMainActivity main = Robolectric.buildActivity(DataBaseMainActivity.class, intent).setup().get();
		// The list belongs to the hub's current fragment, not the activity, so it is looked up in
		// the fragment's view.
		ListView list = main.currentFragment.getView().findViewById(R.id.listview);
		// Documents arrive asynchronously; row returns -1 until the titled row is in the adapter.
		waitFor("the documents", () -> row(list, "产品手册") >= 0);

		// J2: a row opens the document with its file rows
		list.performItemClick(null, row(list, "产品手册"), 0);
		Intent show = shadowOf(main).getNextStartedActivity();
		DataBaseItemShowActivity item = Robolectric.buildActivity(DataBaseItemShowActivity.class, show).setup().get();
		ListView rows = item.findViewById(R.id.listview);
		// A count above the header count means at least one file row has been bound after the
		// headers.
		waitFor("the files", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		FileVo file = (FileVo) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		assertEquals("产品手册.txt", file.getName());
		// getView binds a row view to the first file; its download button runs the same handler as
		// the on-screen row.
		Button download = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.file_down_btn);
		// The first tap starts the download, and the file's state turns 200 once it finishes; a
		// second tap on a downloaded file opens it with ACTION_VIEW instead.
		download.performClick();
		waitFor("the download", () -> file.getDownState() == 200);
		download.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(item).getNextStartedActivity().getAction());

		// J3: the admin's add button; required fields first
		Button add = main.findViewById(R.id.btn_add);
		// The add button is asserted visible because the logged-in user is expected to be an
		// admin; otherwise the rest of this flow could not run.
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		// The form is started for a result, and this intent is kept so that the form's answer can
		// be routed back to the hub further down.
		Intent addIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		DataBaseAddOrUpdateActivity form = Robolectric.buildActivity(DataBaseAddOrUpdateActivity.class, addIntent).setup().get();
		// Saving an empty form is refused on the title first, before any other field is checked.
		form.findViewById(R.id.save).performClick();
		assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.title_et)).setText("价格表");
		((EditText) form.findViewById(R.id.content_tv)).setText("新的价格");
		form.findViewById(R.id.save).performClick();
		// With title and content filled, the missing attachment is the next refusal, so nothing is
		// uploaded yet.
		assertEquals("附件不能为空！", ShadowToast.getTextOfLatestToast());

		pickFile(form, "prices.txt", "price list");
		// The file button's text is the number of attached files, so one pick shows "1".
		assertEquals("1", ((TextView) form.findViewById(R.id.btn_file)).getText().toString());
		form.findViewById(R.id.save).performClick();
		// The form finishes itself only after the upload succeeds, which makes isFinishing the
		// completion signal.
		waitFor("the upload", form::isFinishing);

		// Handing the form's result code to the hub makes it reload, and the newest document then
		// heads the list.
		shadowOf(main).receiveResult(addIntent, shadowOf(form).getResultCode(), null);
		waitFor("the new document", () -> "价格表".equals(first(list).getTitle()));

		// J3: the long-press 修改 renames it and drops its file; 删除 removes it
		DataBaseListFragment fragment = (DataBaseListFragment) main.currentFragment;
		// In the long-press menu, item id 2 opens the edit form (修改) for the first data row; id 1
		// deletes it.
		fragment.onContextItemSelected(menuItem(2, list));
		DataBaseAddOrUpdateActivity edit = Robolectric.buildActivity(DataBaseAddOrUpdateActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		EditText title = edit.findViewById(R.id.title_et);
		// The edit form fills its fields asynchronously, so the title is waited for before it is
		// overwritten.
		waitFor("the document", () -> "价格表".equals(title.getText().toString()));
		title.setText("价格表2");
		ListView files = edit.findViewById(R.id.listview);
		// Tapping the single file row asks for confirmation, and confirming drops the file so the
		// count reads "0".
		files.performItemClick(null, 0, 0);
		shownDialogWith(R.id.btn_confir).findViewById(R.id.btn_confir).performClick();
		assertEquals("0", ((TextView) edit.findViewById(R.id.btn_file)).getText().toString());
		edit.findViewById(R.id.save).performClick();
		waitFor("the update", edit::isFinishing);
		// The edit form was not started for a result here, so the fragment is refreshed by hand to
		// see the rename.
		fragment.onRefresh();
		waitFor("the renamed document", () -> "价格表2".equals(first(list).getTitle()));
		assertEquals(0, first(list).getFiles().size());

		fragment.onContextItemSelected(menuItem(1, list));
		// Both conditions are waited for, so that a list that is merely empty or still loading
		// cannot pass as a deletion.
		waitFor("the deletion", () -> row(list, "价格表2") < 0 && row(list, "产品手册") >= 0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFilePickedAndDeletedWhileEditingIsNotUploaded() throws Exception {
		DataBaseMainActivity main = Robolectric.buildActivity(DataBaseMainActivity.class,
				WorksbTestSupport.openFeature("资料库")).setup().get();
		ListView list = main.currentFragment.getView().findViewById(R.id.listview);
		waitFor("the documents", () -> row(list, "产品手册") >= 0);
		// The row object is kept so that its replacement after the refresh can be detected by
		// identity.
		DataBaseVo doc = (DataBaseVo) list.getAdapter().getItem(row(list, "产品手册"));
		DataBaseAddOrUpdateActivity edit = Robolectric.buildActivity(DataBaseAddOrUpdateActivity.class,
				new Intent(main, DataBaseAddOrUpdateActivity.class).putExtra("data", doc)).setup().get();
		ListView files = edit.findViewById(R.id.listview);
		// The seeded document has exactly one file, which sits at position 0 of the form's file
		// list.
		waitFor("the document", () -> files.getAdapter() != null && files.getAdapter().getCount() == 1);

		pickFile(edit, "notes.txt", "notes");
		// The freshly picked file is appended after the existing one, so position 1 removes the
		// pick and leaves the original.
		files.performItemClick(null, 1, 0);
		shownDialogWith(R.id.btn_confir).findViewById(R.id.btn_confir).performClick();
		edit.findViewById(R.id.save).performClick();
		waitFor("the update", edit::isFinishing);

		((DataBaseListFragment) main.currentFragment).onRefresh();
		// A refresh binds new row objects, so an item that is no longer the same instance shows
		// that fresh data has arrived.
		waitFor("the refreshed list", () -> list.getAdapter().getItem(row(list, "产品手册")) != doc);
		// Still one file means the picked-then-removed file never reached the server.
		assertEquals(1, ((DataBaseVo) list.getAdapter().getItem(row(list, "产品手册"))).getFiles().size());
	}

	/** The long-press menu's item on the list's first row. */
	private static MenuItem menuItem(int id, ListView list) {
		// RoboMenuItem supplies the item id that onContextItemSelected switches on; the override
		// adds the long-press target that a real context menu would carry.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// A position equal to the header count is the first data row; no row view is
				// needed, so it is null.
				return new AdapterView.AdapterContextMenuInfo(null, list.getHeaderViewsCount(), 0);
			}
		};
	}

	/** The list position of the row with this title, or -1. */
	/** Writes a file and hands it back through the form's file picker. */
	private static void pickFile(Activity form, String name, String text) throws Exception {
		// The file is written into the app's files directory so that a file Uri the form can open
		// exists.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
		form.findViewById(R.id.btn_file).performClick();
		Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
		// The picker's request is answered with RESULT_OK and the file's Uri, as a document picker
		// would return it.
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * Scans every adapter position, headers included, and matches only DataBaseVo items by title;
	 * a missing adapter or no match gives -1.
	 */
	private static int row(ListView list, String title) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof DataBaseVo && title.equals(((DataBaseVo) o).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first DataBaseVo in adapter order, which skips header items; it is null while
	 * the list has no documents.
	 */
	private static DataBaseVo first(ListView list) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof DataBaseVo) {
				return (DataBaseVo) o;
			}
		}
		return null;
	}
}
