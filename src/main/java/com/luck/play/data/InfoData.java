package com.luck.play.data;

/**
 * Element type of Static.arrMp3List, which nothing fills yet.
 */
public class InfoData {
}
