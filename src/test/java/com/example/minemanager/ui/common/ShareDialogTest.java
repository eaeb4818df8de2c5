package com.example.minemanager.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.ui.life.server.PictureDetailsActivity;
import com.example.minemanager.Screens;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
	@Rule
	public AppRule app = new AppRule();

	/** The detail page of a sub-type, as the grid opens it; once loaded, its share button opens the sheet. */
	private PictureDetailsActivity detailPage(String photo) throws Exception {
		Intent start = new Intent().putExtra("tv_title", "日常保洁").putExtra("smallTypeId", "1").putExtra("photo", photo);
		PictureDetailsActivity page = Robolectric.buildActivity(PictureDetailsActivity.class, start).setup().get();
		Screens.html(page, R.id.rights_text);
		Screens.click(page, R.id.tv_right);
		return page;
	}

	/** Taps a target on the open share sheet and waits for the loading dialog to close. */
	private static void shareTo(int target) throws Exception {
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(target).performClick();
		assertFalse(sheet.isShowing());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		AppRule.until(() -> !loading.isShowing());
	}

	@Test
	public void eachTargetGetsThePageWithTheCachedImage() throws Exception {
		WXAPIFactory.lastRequest = null;
		WeiboShareSDK.lastRequest = null;
		String photo = app.backend.fileUrl("service_1.png");
		PictureDetailsActivity page = detailPage(photo);
		shareTo(R.id.ll_friend);
		SendMessageToWX.Req friend = WXAPIFactory.lastRequest;
		assertEquals(1, friend.scene);
		assertEquals("日常保洁", friend.message.title);
		assertEquals(app.backend.fileUrl("service_1.png"), friend.message.mediaObject.webpageUrl);
		assertEquals(100, friend.message.thumbImage.getWidth());
		String cached = page.getSharedPreferences("imagecache", 0).getString(photo, "");
		assertTrue(new File(cached).length() > 0);

		Screens.click(page, R.id.tv_right);
		shareTo(R.id.ll_wx);
		assertEquals(0, WXAPIFactory.lastRequest.scene);

		Screens.click(page, R.id.tv_right);
		shareTo(R.id.ll_sina);
		SendMultiMessageToWeiboRequest weibo = WeiboShareSDK.lastRequest;
		assertEquals(cached, weibo.multiMessage.imageObject.imagePath);
		assertEquals(friend.message.mediaObject.webpageUrl, ((WebpageObject) weibo.multiMessage.mediaObject).actionUrl);
		assertNull(ShadowToast.getLatestToast());
	}

	/** Native graphics decodes what was fetched: a served image shares, a missing one fails the share. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onlyAnImageThatIsFetchedIsShared() throws Exception {
		WXAPIFactory.lastRequest = null;
		detailPage(app.backend.fileUrl("missing.png"));
		shareTo(R.id.ll_wx);
		assertEquals("请求失败", Screens.toast());
		assertNull(WXAPIFactory.lastRequest);
		detailPage(app.backend.fileUrl("service_1.png"));
		shareTo(R.id.ll_wx);
		assertEquals(100, WXAPIFactory.lastRequest.message.thumbImage.getWidth());
	}

	/**
	 * An image the server could not give on the first share is fetched again on the next (WeChat, Weibo).
	 * The failing shares come first: a share names its file by the second, and must not find another's.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFailedFetchIsTriedAgainOnTheNextShare() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/service_1.png"));
		int[] targets = { R.id.ll_wx, R.id.ll_sina };
		PictureDetailsActivity[] pages = new PictureDetailsActivity[2];
		for (int i = 0; i < 2; i++) {
			pages[i] = detailPage(app.backend.fileUrl("upload" + (i + 1) + ".png"));
			shareTo(targets[i]);
			assertEquals("请求失败", Screens.toast());
		}
		for (int i = 0; i < 2; i++) {
			assertEquals("upload" + (i + 1) + ".png", app.backend.saveFile("p.png", png));
			ShadowToast.reset();
			Screens.click(pages[i], R.id.tv_right);
			shareTo(targets[i]);
			assertNull(Screens.toast());
		}
	}
}
