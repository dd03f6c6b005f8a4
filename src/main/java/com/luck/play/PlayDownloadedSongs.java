/*
 * Points the shared player screen at the downloaded-songs list, and sends back navigation to the
 * downloads screen.
 */
package com.luck.play;

import com.luck.play.data.Info;
import com.luck.stats.Static;

import java.util.List;

/**
 * Plays Static.arrDownloadSongs from songIndex as PlayingAct plays its list.
 */
public class PlayDownloadedSongs extends PlayingAct {

	@Override
	protected List<? extends Info> songs() {
		return Static.arrDownloadSongs;
	}

	@Override
	protected Class<?> backScreen() {
		return DownloadAc.class;
	}
}
