/*
 * Fills CourseListActivity with lessons that have not started yet, asking for the given page for
 * the student at PAGE_SIZE items per page. It keeps the default click handling, so tapping a row
 * does nothing.
 */
package com.zenvomex.classtable.content;

import com.zenvomex.classtable.bean.LessonInfo;
import com.zenvomex.classtable.bean.PageData;
import com.zenvomex.corelib.net.BaseResponse;

import io.reactivex.Observable;

/**
 * 未开课程
 */
public class NotStartCoursesListActivity extends CourseListActivity {
    @Override
    protected String title() {
        return "未开课程";
    }

    @Override
    protected Observable<BaseResponse<PageData<LessonInfo>>> request(String stuId, int page) {
        return classTableApi.getNotStartLessons(stuId, page, PAGE_SIZE);
    }
}
