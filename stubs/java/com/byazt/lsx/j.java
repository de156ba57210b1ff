// Stand-in for the com.byazt.lsx library (not served): task type, used as a cast type in app.dispatch.TaskRunner.
package com.byazt.lsx;

public class j {
}
