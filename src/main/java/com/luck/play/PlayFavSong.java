/*
 * Points the shared player screen at the favourite songs held in Static, and sends back navigation
 * to the favourites screen.
 */
package com.luck.play;

import com.luck.play.data.Info;
import com.luck.stats.Static;

import java.util.List;

/**
 * Plays Static.arrFavSongs from songIndex as PlayingAct plays its list. Favourites keep no album
 * id, so the default picture shows.
 */
public class PlayFavSong extends PlayingAct {

	@Override
	protected List<? extends Info> songs() {
		return Static.arrFavSongs;
	}

	@Override
	protected Class<?> backScreen() {
		return LocalFavorite.class;
	}
}
