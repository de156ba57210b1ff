/*
 * Robolectric tests of the quiz in MainActivity's shortDramaFragment. rightOption() finds the
 * correct button by matching the shown question in QuestionBank, then matching the correct
 * option's text against the four buttons, so no button order is assumed. Each answer is clicked
 * and the main looper is advanced 1.5 s by next() so the delayed next question runs. The tests
 * then read the score, the progress, button colours and the final dialog.
 */
package com.elnezo.shoujisg.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.activities.MainActivity;
import com.elnezo.shoujisg.database.QuestionBank;
import com.elnezo.shoujisg.models.Question;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ShortDramaFragmentTest {
    /**
     * Index 0 to 3 maps to the four option buttons.
     */
    private static final int[] OPTIONS = {R.id.btn_option1, R.id.btn_option2, R.id.btn_option3, R.id.btn_option4};
    private MainActivity activity;
    private View view;

    @BeforeClass
    public static void startServer() throws Exception {
        TestEnv.start();
    }

    @Before
    public void openMainScreen() throws Exception {
        TestEnv.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.shortDramaFragment.requireView();
    }

    @Test
    public void rightAnswerScoresTenAndWrongAnswerScoresNothing() {
        Button right = button(rightOption());
        right.performClick();
        // A right answer adds 10 and paints the button with the correct colour.
        assertEquals("得分: 10", text(R.id.tv_score));
        assertEquals(color(R.color.correct), background(right));
        next();
        assertEquals("2 / 10", text(R.id.tv_progress));
        // After moving on, the progress reads "2 / 10" and the same button is back to its default
        // colour.
        assertEquals(color(R.color.button_default), background(right));

        int rightIndex = rightOption();
        // (r + 1) % 4 always names a different button, e.g. r = 3 gives 0.
        Button wrong = button((rightIndex + 1) % 4);
        wrong.performClick();
        assertEquals("得分: 10", text(R.id.tv_score));
        assertEquals(color(R.color.wrong), background(wrong));
        // A wrong answer leaves the score at 10, marks the clicked button wrong and also
        // highlights the right one.
        assertEquals(color(R.color.correct), background(button(rightIndex)));
    }

    @Test
    public void tenthAnswerShowsResultAndNewRoundStartsOver() {
        // Ten right answers, each followed by the delay, give 10 × 10 = 100 and open the result
        // dialog.
        for (int i = 0; i < 10; i++) {
            button(rightOption()).performClick();
            next();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("最终得分: 100\n答对题目: 10/10\n\n太厉害了！你是真正的知识达人！",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Button again = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("再来一局", again.getText().toString());
        again.performClick();
        // The restart runs through the main looper, so it is idled before progress and score are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 / 10", text(R.id.tv_progress));
        assertEquals("得分: 0", text(R.id.tv_score));
    }

    @Test
    public void leavingDuringTheAnswerDelayLoadsNoNextQuestion() {
        button(rightOption()).performClick();
        // Removing the fragment during the answer delay must stop the next question; the held view
        // keeps showing "1 / 10".
        activity.getSupportFragmentManager().beginTransaction().remove(activity.shortDramaFragment).commitNow();
        next();
        assertEquals("1 / 10", text(R.id.tv_progress));
    }

    private int rightOption() {
        String shown = text(R.id.tv_question);
        for (Question question : QuestionBank.getQuestions()) {
            if (question.getQuestion().equals(shown)) {
                // getCorrectAnswer is an index into the question's options.
                String answer = question.getOptions()[question.getCorrectAnswer()];
                for (int i = 0; i < 4; i++) {
                    if (button(i).getText().toString().equals(answer)) {
                        return i;
                    }
                }
            }
        }
        // Fails the test outright when the shown text matches no bank question.
        throw new AssertionError("question not in the bank: " + shown);
    }

    private void next() {
        // idleFor runs every main-looper task due within 1500 ms, including the delayed move to
        // the next question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private Button button(int index) {
        return view.findViewById(OPTIONS[index]);
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ContextCompat.getColor(view.getContext(), id);
    }

    private static int background(Button button) {
        // Assumes the option backgrounds are plain ColorDrawables.
        return ((ColorDrawable) button.getBackground()).getColor();
    }
}
