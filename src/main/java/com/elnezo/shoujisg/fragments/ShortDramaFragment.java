/*
 * Runs a ten-question quiz. onViewCreated binds the views and starts a round, and loadQuestion
 * shows the question at currentQuestionIndex. A tap on one of the four option buttons goes through
 * checkAnswer, which colours the pick, scores it and calls advanceQuestion after 1.5 seconds. When
 * the index reaches ten, showGameResult opens a dialog whose replay button restarts the round
 * through startGame. The canAnswer flag gates the buttons between these steps.
 */
package com.elnezo.shoujisg.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.database.QuestionBank;
import com.elnezo.shoujisg.models.Question;

import java.util.List;

/**
 * 知识问答页面
 */
public class ShortDramaFragment extends Fragment {

    /**
     * Ten points per correct answer over ten questions gives a top score of 100.
     */
    private static final int POINTS_PER_QUESTION = 10; // 答对得分
    private static final int TOTAL_QUESTIONS = 10; // 每轮10题
    private TextView tvQuestion, tvScore, tvProgress;
    private Button btnOption1, btnOption2, btnOption3, btnOption4;
    private ProgressBar progressBar;
    private LinearLayout layoutOptions;

    private List<Question> questionList;
    /**
     * Index into questionList of the question on screen; reaching TOTAL_QUESTIONS ends the round.
     */
    private int currentQuestionIndex = 0;
    private int score = 0;
    /**
     * Kept apart from score and read only by showGameResult, for the feedback band and the x/10
     * line.
     */
    private int correctAnswers = 0;
    private boolean canAnswer = true;

    /**
     * 根据选项下标获取对应的Button
     */
    private Button getOptionButton(int optionIndex) {
        // An index outside 0 to 3 falls back to the first button, so an out-of-range correct
        // answer value highlights option 1.
        switch (optionIndex) {
            case 0: return btnOption1;
            case 1: return btnOption2;
            case 2: return btnOption3;
            case 3: return btnOption4;
            default: return btnOption1;
        }
    }

    /**
     * 初始化题库
     */
    private void initQuestions() {
        questionList = QuestionBank.getQuestions();
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        tvQuestion = view.findViewById(R.id.tv_question);
        tvScore = view.findViewById(R.id.tv_score);
        tvProgress = view.findViewById(R.id.tv_progress);
        btnOption1 = view.findViewById(R.id.btn_option1);
        btnOption2 = view.findViewById(R.id.btn_option2);
        btnOption3 = view.findViewById(R.id.btn_option3);
        btnOption4 = view.findViewById(R.id.btn_option4);
        progressBar = view.findViewById(R.id.progress_bar);
        layoutOptions = view.findViewById(R.id.layout_options);

        btnOption1.setOnClickListener(v -> checkAnswer(0));
        btnOption2.setOnClickListener(v -> checkAnswer(1));
        btnOption3.setOnClickListener(v -> checkAnswer(2));
        btnOption4.setOnClickListener(v -> checkAnswer(3));
    }



    /**
     * 加载当前题目
     */
    private void loadQuestion() {
        // Checked before reading the list, so the end of a round never calls get with index 10.
        // The bank must hold at least ten questions with four options each, or get and the option
        // array reads throw.
        if (currentQuestionIndex >= TOTAL_QUESTIONS) {
            showGameResult();
            return;
        }

        Question question = questionList.get(currentQuestionIndex);
        tvQuestion.setText(question.getQuestion());
        btnOption1.setText(question.getOptions()[0]);
        btnOption2.setText(question.getOptions()[1]);
        btnOption3.setText(question.getOptions()[2]);
        btnOption4.setText(question.getOptions()[3]);

        // 重置按钮颜色
        resetButtonColors();
        canAnswer = true;

        // 更新进度
        int progress = (currentQuestionIndex * 100) / TOTAL_QUESTIONS;
        progressBar.setProgress(progress);
        tvProgress.setText((currentQuestionIndex + 1) + " / " + TOTAL_QUESTIONS);

        // 启动动画
        animateQuestion();
    }

    /**
     * 检查答案
     */
    private void checkAnswer(int selectedOption) {
        // Cleared on the first tap and set again only in loadQuestion, so taps during the 1.5 s
        // pause are ignored.
        if (!canAnswer) return;
        canAnswer = false;

        Question question = questionList.get(currentQuestionIndex);
        boolean isCorrect = selectedOption == question.getCorrectAnswer();

        Button selectedButton = getOptionButton(selectedOption);

        if (isCorrect) {
            // 答对了
            selectedButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.correct));
            score += POINTS_PER_QUESTION;
            correctAnswers++;
            updateScore();
        } else {
            // 答错了
            selectedButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.wrong));

            // 同时高亮正确答案
            Button correctButton = getOptionButton(question.getCorrectAnswer());
            // On a wrong pick the right option is painted too, so both colours stay visible during
            // the pause.
            correctButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.correct));
        }

        // 延迟进入下一题（Fragment 已分离则不再加载）
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The callback can fire after the fragment has been detached. isAdded skips it then,
            // because requireContext in loadQuestion would throw.
            if (isAdded()) advanceQuestion();
        }, 1500);
    }

    /**
     * 进入下一题
     */
    public void advanceQuestion() {
        // Public and without the canAnswer check, so calling it directly skips the current
        // question unscored.
        currentQuestionIndex++;
        loadQuestion();
    }

    /**
     * 重置按钮颜色
     */
    private void resetButtonColors() {
        // Each question starts from the default colour, clearing the correct and wrong tints set
        // by checkAnswer.
        int defaultColor = ContextCompat.getColor(requireContext(), R.color.button_default);
        btnOption1.setBackgroundColor(defaultColor);
        btnOption2.setBackgroundColor(defaultColor);
        btnOption3.setBackgroundColor(defaultColor);
        btnOption4.setBackgroundColor(defaultColor);
    }

    /**
     * 播放动画
     */
    private void animateQuestion() {
        // 题目淡入动画
        tvQuestion.setAlpha(0f);
        tvQuestion.setTranslationY(-50f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tvQuestion, "alpha", 0f, 1f);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(tvQuestion, "translationY", -50f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, translateAnim);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();

        // 选项依次滑入
        for (int i = 0; i < layoutOptions.getChildCount(); i++) {
            View child = layoutOptions.getChildAt(i);
            child.setAlpha(0f);
            child.setTranslationX(-100f);
            ObjectAnimator childAlpha = ObjectAnimator.ofFloat(child, "alpha", 0f, 1f);
            ObjectAnimator childTranslate = ObjectAnimator.ofFloat(child, "translationX", -100f, 0f);
            AnimatorSet childSet = new AnimatorSet();
            childSet.playTogether(childAlpha, childTranslate);
            childSet.setStartDelay(i * 100);
            childSet.setDuration(400);
            childSet.setInterpolator(new AccelerateDecelerateInterpolator());
            childSet.start();
        }
    }

    /**
     * 更新得分
     */
    private void updateScore() {
        tvScore.setText("得分: " + score);
    }

    /**
     * 开始游戏
     */
    private void startGame() {
        // All counters are reset before loading, and the question list is fetched again from
        // QuestionBank.
        currentQuestionIndex = 0;
        score = 0;
        correctAnswers = 0;
        initQuestions();
        updateScore();
        loadQuestion();
    }

    /**
     * 显示游戏结果
     */
    private void showGameResult() {
        // The bar is filled here because loadQuestion never shows index 10, so the bar would
        // otherwise stay at 90.
        progressBar.setProgress(100);

        // 防止Fragment分离后崩溃
        if (getActivity() == null) return;

        // 根据答对题数给出不同的评价
        String feedback;
        // Bands by correct answers are 0–3, 4–6, 7–8 and 9–10. For example, 7 correct and 70
        // points lands in the third band.
        if (correctAnswers <= 3) {
            feedback = "继续加油！多学习知识哦~";
        } else if (correctAnswers <= 6) {
            feedback = "表现不错！已经掌握了很多知识！";
        } else if (correctAnswers <= 8) {
            feedback = "非常优秀！你的知识面很广！";
        } else {
            feedback = "太厉害了！你是真正的知识达人！";
        }

        new AlertDialog.Builder(requireContext())
                .setTitle("🎉 游戏结束")
                .setMessage(String.format("最终得分: %d\n答对题目: %d/%d\n\n%s", 
                    score, correctAnswers, TOTAL_QUESTIONS, feedback))
                .setPositiveButton("再来一局", (dialog, which) -> {
                    // canAnswer stayed false after the final answer, because loadQuestion went
                    // straight to this dialog. Replay resets it, while cancelling leaves the
                    // buttons inactive.
                    canAnswer = true;
                    startGame();
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_short_drama, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because startGame writes the score and the first question
        // into them.
        initViews(view);
        initQuestions();
        startGame();
    }

    /**
     * 显示Toast消息
     */
    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("ShortDramaFragment", "✅ ShortDramaFragment 资源已清理");
    }
}
