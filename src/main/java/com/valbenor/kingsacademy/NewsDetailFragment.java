/*
 * Shows one news item as HTML in a WebView, taking its position in NewsFragment.newsList from the
 * fragment arguments.
 */
package com.valbenor.kingsacademy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class NewsDetailFragment extends Fragment {
    
    public static final String ARG_PAGE = "page";
    
    private int mPageNumber;
    
    /**
     * Use this to build the fragment, since onCreate reads the page number from the arguments
     * stored here.
     */
    public static NewsDetailFragment create(int pageNumber) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }
    
    public NewsDetailFragment() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mPageNumber = getArguments().getInt(ARG_PAGE);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.news_detail,
                container, false);
        
        // The page number must be a valid index into the shared static news list when the view is
        // built.
        String headline = NewsFragment.newsList.get(mPageNumber).getHeadline();
        String detail = NewsFragment.newsList.get(mPageNumber).getDetail();
        
        // Headline in bold blue, followed by the detail text, which is added as raw HTML.
        String htmlData = "<div style='font-size:14px;color:#6c6f70;line-height:16pt' align=\"justify\"><b style='color:#3B73B9;font-size:16px;'>"
                + headline + "</b>" + detail + "</div>";
        
        WebView webView = (WebView) rootView.findViewById(R.id.newsDetail);
        
        // With a null base URL and inline data, the page loads from this string alone.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        
        return rootView;
    }
    
    public int getPageNumber() {
        return mPageNumber;
    }
}
