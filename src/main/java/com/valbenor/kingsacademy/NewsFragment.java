package com.valbenor.kingsacademy;

import java.util.ArrayList;

/**
 * Holds the news items that NewsDetailFragment shows one by one.
 */
public class NewsFragment {
	public static ArrayList<News> newsList=new ArrayList<News>();
}
