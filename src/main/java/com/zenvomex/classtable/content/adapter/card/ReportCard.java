/*
 * Shows one unread learning report in the shared card layout and, when tapped, opens the report
 * page in AppH5Activity.
 */
package com.zenvomex.classtable.content.adapter.card;

import android.view.View;
import android.widget.TextView;

import com.zenvomex.classtable.R;
import com.zenvomex.classtable.bean.IndexData;
import com.zenvomex.corelib.view.freedom.freedom.Card;
import com.zenvomex.rcmpt.content.h5.AppH5Activity;

/**
 * 未读的学习报告，点击打开报告
 */
public class ReportCard extends Card {
    private final String reportBaseUrl;
    private final IndexData.ReportInfo reportInfo;

    public ReportCard(String reportBaseUrl, IndexData.ReportInfo reportInfo) {
        this.reportBaseUrl = reportBaseUrl;
        this.reportInfo = reportInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card;
    }

    @Override
    public void bind(View itemView) {
        ((TextView) itemView.findViewById(R.id.tv_card_title)).setText("学习报告");
        ((TextView) itemView.findViewById(R.id.tv_card_content)).setText(reportInfo.getTitle());
        ((TextView) itemView.findViewById(R.id.tv_card_action)).setText("查看报告");
    }

    @Override
    public boolean onClick(View itemView) {
        // The id is appended as the only query parameter: with reportId 42 the page opened is
        // reportBaseUrl followed by "?reportId=42", so reportBaseUrl must carry no query of its
        // own.
        AppH5Activity.start(itemView.getContext(), reportBaseUrl + "?reportId=" + reportInfo.getReportId());
        return true;
    }
}
