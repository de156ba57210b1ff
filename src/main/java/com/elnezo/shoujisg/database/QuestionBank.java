/*
 * Builds a fixed pool of one hundred four-option quiz questions, written in Chinese, and returns
 * them in random order. The single static method creates every Question object again on each call
 * and adds them to a new list in source order. It then shuffles that list before returning it. No
 * state survives between calls, so a caller may reorder or trim the returned list without
 * affecting later calls, and nothing has to be set up first.
 */
package com.elnezo.shoujisg.database;

import com.elnezo.shoujisg.models.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Declares no fields or constructors of its own, so it carries no state to set up or share, and
 * all of its work happens in the static method below.
 */
public class QuestionBank {
    /**
     * Returns a mutable ArrayList of one hundred entries whose order can differ from call to call.
     * Each call allocates one hundred Question objects and their option arrays. A caller that
     * needs the same ordering twice should keep the returned list rather than call again.
     */
    public static List<Question> getQuestions() {
        // A new list per call keeps shuffles independent, so two callers never share one ordering
        // or see each other's removals.
        List<Question> questions = new ArrayList<>();
        // Each entry passes the prompt text, a four-element array of option labels and an integer
        // from 0 to 3 that lines up with a zero-based slot in that array. Here 1 selects the
        // second label, 木星. When editing, keep each array at four options, or keep the integer
        // within the new array length.
        questions.add(new Question("太阳系中最大的行星是哪颗？", new String[]{"地球", "木星", "土星", "火星"}, 1));
        questions.add(new Question("光年是什么的单位？", new String[]{"时间", "速度", "距离", "亮度"}, 2));
        questions.add(new Question("人体最大的器官是什么？", new String[]{"肝脏", "大脑", "皮肤", "心脏"}, 2));
        questions.add(new Question("世界上最高的山峰是？", new String[]{"乞力马扎罗山", "珠穆朗玛峰", "富士山", "阿尔卑斯山"}, 1));
        questions.add(new Question("水的化学式是什么？", new String[]{"CO2", "H2O", "O2", "NaCl"}, 1));
        questions.add(new Question("一年有多少个星座？", new String[]{"10个", "11个", "12个", "13个"}, 2));
        // A value of 3 points at the last of the four slots, 太平洋, which is the highest value used
        // anywhere in this list.
        questions.add(new Question("地球上最大的海洋是？", new String[]{"大西洋", "印度洋", "北冰洋", "太平洋"}, 3));
        questions.add(new Question("声音在什么介质中传播最快？", new String[]{"空气", "水", "钢铁", "真空"}, 2));
        // The lowest value, 0, points at the first slot, 竹子. This method performs no range check
        // of its own, so a value outside 0 to 3 added here would pass through it unnoticed.
        questions.add(new Question("熊猫的主要食物是什么？", new String[]{"竹子", "肉类", "水果", "鱼类"}, 0));
        questions.add(new Question("电灯的发明者是？", new String[]{"特斯拉", "爱迪生", "爱因斯坦", "牛顿"}, 1));
        questions.add(new Question("彩虹有几种颜色？", new String[]{"5种", "6种", "7种", "8种"}, 2));
        questions.add(new Question("世界上最长的河流是？", new String[]{"亚马逊河", "尼罗河", "长江", "密西西比河"}, 1));
        questions.add(new Question("蜜蜂采蜜是为了制作什么？", new String[]{"蜂蜡", "蜂蜜", "花粉", "蜂王浆"}, 1));
        questions.add(new Question("地球自转一周需要多长时间？", new String[]{"12小时", "24小时", "30天", "365天"}, 1));
        questions.add(new Question("钻石主要由什么元素组成？", new String[]{"碳", "硅", "氧", "铁"}, 0));
        questions.add(new Question("企鹅生活在哪个地区？", new String[]{"北极", "南极", "赤道", "热带"}, 1));
        questions.add(new Question("植物进行光合作用会释放什么气体？", new String[]{"二氧化碳", "氧气", "氮气", "氢气"}, 1));
        questions.add(new Question("世界上使用人数最多的语言是？", new String[]{"英语", "西班牙语", "汉语", "阿拉伯语"}, 2));
        questions.add(new Question("月球绕地球一周大约需要多少天？", new String[]{"7天", "15天", "27天", "30天"}, 2));
        questions.add(new Question("鲸鱼属于什么动物？", new String[]{"鱼类", "哺乳动物", "爬行动物", "两栖动物"}, 1));
        questions.add(new Question("中国的首都是哪里？", new String[]{"上海", "北京", "广州", "深圳"}, 1));
        questions.add(new Question("一星期有多少天？", new String[]{"5天", "6天", "7天", "8天"}, 2));
        questions.add(new Question("冰融化后会变成什么？", new String[]{"蒸汽", "水", "雪", "霜"}, 1));
        questions.add(new Question("世界上最大的动物是？", new String[]{"大象", "蓝鲸", "长颈鹿", "河马"}, 1));
        questions.add(new Question("火药是哪个国家发明的？", new String[]{"印度", "中国", "埃及", "希腊"}, 1));
        questions.add(new Question("人的正常体温是多少度？", new String[]{"35℃", "36.5℃", "37℃", "38℃"}, 2));
        questions.add(new Question("太阳从哪个方向升起？", new String[]{"西方", "东方", "南方", "北方"}, 1));
        questions.add(new Question("铅笔芯的主要成分是？", new String[]{"铅", "石墨", "碳", "铁"}, 1));
        questions.add(new Question("一年有几个季度？", new String[]{"2个", "3个", "4个", "5个"}, 2));
        questions.add(new Question("哪种动物被称为沙漠之舟？", new String[]{"马", "骆驼", "驴", "牛"}, 1));
        questions.add(new Question("电话是谁发明的？", new String[]{"爱迪生", "贝尔", "特斯拉", "法拉第"}, 1));
        questions.add(new Question("血液是什么颜色的？", new String[]{"蓝色", "红色", "绿色", "紫色"}, 1));
        questions.add(new Question("地球是圆的还是方的？", new String[]{"方形", "圆形", "三角形", "六角形"}, 1));
        questions.add(new Question("蜘蛛有几条腿？", new String[]{"6条", "8条", "10条", "12条"}, 1));
        questions.add(new Question("雪是什么颜色的？", new String[]{"蓝色", "白色", "灰色", "透明"}, 1));
        questions.add(new Question("苹果是什么形状的？", new String[]{"方形", "圆形", "三角形", "菱形"}, 1));
        questions.add(new Question("鱼用什么呼吸？", new String[]{"肺", "鳃", "皮肤", "鼻子"}, 1));
        questions.add(new Question("蝴蝶是从什么变来的？", new String[]{"蚊子", "毛毛虫", "蚂蚁", "苍蝇"}, 1));
        questions.add(new Question("鸡蛋里孵出来的是什么？", new String[]{"鸭子", "小鸡", "鹅", "鸽子"}, 1));
        questions.add(new Question("牛奶是从哪里来的？", new String[]{"猪", "牛", "羊", "马"}, 1));
        questions.add(new Question("火车在哪里行驶？", new String[]{"公路", "铁轨", "水路", "天空"}, 1));
        questions.add(new Question("飞机在哪里飞行？", new String[]{"地面", "水中", "天空", "地下"}, 2));
        questions.add(new Question("轮船在哪里航行？", new String[]{"陆地", "空中", "水中", "太空"}, 2));
        questions.add(new Question("一天有多少小时？", new String[]{"12小时", "24小时", "36小时", "48小时"}, 1));
        questions.add(new Question("一小时有多少分钟？", new String[]{"30分钟", "60分钟", "90分钟", "100分钟"}, 1));
        questions.add(new Question("一分钟有多少秒？", new String[]{"30秒", "60秒", "90秒", "100秒"}, 1));
        questions.add(new Question("三角形有几条边？", new String[]{"2条", "3条", "4条", "5条"}, 1));
        questions.add(new Question("正方形有几条边？", new String[]{"3条", "4条", "5条", "6条"}, 1));
        questions.add(new Question("五角星有几个角？", new String[]{"4个", "5个", "6个", "7个"}, 1));
        // Prompts are plain strings with no identifier, so entries with similar wording, such as
        // this one and the week question above, count as separate questions in the pool.
        questions.add(new Question("一个星期有几天？", new String[]{"5天", "6天", "7天", "8天"}, 2));
        questions.add(new Question("一年有几个月？", new String[]{"10个月", "11个月", "12个月", "13个月"}, 2));
        questions.add(new Question("中国有多少个民族？", new String[]{"54个", "55个", "56个", "57个"}, 2));
        questions.add(new Question("国旗上有几颗星星？", new String[]{"3颗", "4颗", "5颗", "6颗"}, 2));
        questions.add(new Question("大熊猫是哪个国家的国宝？", new String[]{"美国", "日本", "中国", "俄罗斯"}, 2));
        questions.add(new Question("袋鼠主要生活在哪个国家？", new String[]{"中国", "美国", "澳大利亚", "巴西"}, 2));
        questions.add(new Question("埃菲尔铁塔在哪个城市？", new String[]{"伦敦", "巴黎", "罗马", "柏林"}, 1));
        questions.add(new Question("自由女神像在哪个城市？", new String[]{"华盛顿", "纽约", "洛杉矶", "芝加哥"}, 1));
        questions.add(new Question("金字塔在哪个国家？", new String[]{"中国", "印度", "埃及", "墨西哥"}, 2));
        questions.add(new Question("长城在哪个国家？", new String[]{"日本", "韩国", "中国", "蒙古"}, 2));
        questions.add(new Question("樱花是哪个国家的象征？", new String[]{"中国", "韩国", "日本", "泰国"}, 2));
        questions.add(new Question("考拉主要吃什么？", new String[]{"竹子", "桉树叶", "草", "果实"}, 1));
        questions.add(new Question("鸵鸟会飞吗？", new String[]{"会", "不会", "有时会", "看情况"}, 1));
        questions.add(new Question("蝙蝠是鸟类还是哺乳动物？", new String[]{"鸟类", "哺乳动物", "爬行动物", "昆虫"}, 1));
        questions.add(new Question("章鱼有几条触手？", new String[]{"6条", "8条", "10条", "12条"}, 1));
        questions.add(new Question("海豚是鱼吗？", new String[]{"是", "不是", "有时是", "不确定"}, 1));
        questions.add(new Question("北极熊生活在南极吗？", new String[]{"是", "不是", "有时是", "曾经是"}, 1));
        questions.add(new Question("恐龙现在还存在吗？", new String[]{"存在", "不存在", "很少", "不确定"}, 1));
        questions.add(new Question("人类是从什么进化来的？", new String[]{"猴子", "猿类", "鱼类", "鸟类"}, 1));
        questions.add(new Question("地球有几个卫星？", new String[]{"0个", "1个", "2个", "3个"}, 1));
        questions.add(new Question("太阳系有几大行星？", new String[]{"7个", "8个", "9个", "10个"}, 1));
        questions.add(new Question("离太阳最近的行星是？", new String[]{"金星", "水星", "地球", "火星"}, 1));
        questions.add(new Question("最冷的星球是？", new String[]{"水星", "金星", "海王星", "火星"}, 2));
        questions.add(new Question("银河系是什么形状？", new String[]{"圆形", "螺旋形", "方形", "三角形"}, 1));
        questions.add(new Question("宇宙中有尽头吗？", new String[]{"有", "没有", "可能有", "不知道"}, 1));
        questions.add(new Question("光速有多快？", new String[]{"每秒30万公里", "每秒10万公里", "每秒50万公里", "每秒100万公里"}, 0));
        questions.add(new Question("电是谁发现的？", new String[]{"爱迪生", "富兰克林", "特斯拉", "牛顿"}, 1));
        questions.add(new Question("电脑是谁发明的？", new String[]{"图灵", "比尔盖茨", "乔布斯", "冯诺依曼"}, 0));
        questions.add(new Question("互联网诞生于哪个国家？", new String[]{"中国", "英国", "美国", "日本"}, 2));
        questions.add(new Question("微信是哪个公司的产品？", new String[]{"阿里巴巴", "腾讯", "百度", "字节跳动"}, 1));
        questions.add(new Question("支付宝是哪个公司的产品？", new String[]{"腾讯", "阿里巴巴", "百度", "京东"}, 1));
        questions.add(new Question("淘宝是什么时候成立的？", new String[]{"2001年", "2003年", "2005年", "2007年"}, 1));
        questions.add(new Question("奥运会几年举办一次？", new String[]{"2年", "3年", "4年", "5年"}, 2));
        questions.add(new Question("足球比赛每队几人？", new String[]{"9人", "10人", "11人", "12人"}, 2));
        questions.add(new Question("篮球比赛每队几人上场？", new String[]{"4人", "5人", "6人", "7人"}, 1));
        questions.add(new Question("乒乓球起源于哪个国家？", new String[]{"中国", "英国", "美国", "日本"}, 1));
        // Option labels carry their units inside the string, and this method never parses them.
        // The integer position is the only non-text value each entry supplies.
        questions.add(new Question("马拉松全程多少公里？", new String[]{"40.195公里", "42.195公里", "44.195公里", "46.195公里"}, 1));
        questions.add(new Question("世界杯足球赛几年一次？", new String[]{"2年", "3年", "4年", "5年"}, 2));
        questions.add(new Question("NBA是哪个国家的联赛？", new String[]{"中国", "美国", "英国", "法国"}, 1));
        questions.add(new Question("瑜伽起源于哪个国家？", new String[]{"中国", "日本", "印度", "泰国"}, 2));
        questions.add(new Question("跆拳道起源于哪个国家？", new String[]{"中国", "日本", "韩国", "泰国"}, 2));
        questions.add(new Question("空手道起源于哪个国家？", new String[]{"中国", "日本", "韩国", "越南"}, 1));
        questions.add(new Question("寿司是哪个国家的美食？", new String[]{"中国", "韩国", "日本", "泰国"}, 2));
        questions.add(new Question("披萨是哪个国家的美食？", new String[]{"法国", "德国", "意大利", "西班牙"}, 2));
        questions.add(new Question("汉堡包起源于哪个国家？", new String[]{"美国", "英国", "德国", "法国"}, 2));
        questions.add(new Question("巧克力最早来自哪个洲？", new String[]{"亚洲", "非洲", "美洲", "欧洲"}, 2));
        questions.add(new Question("咖啡最早产自哪个国家？", new String[]{"巴西", "哥伦比亚", "埃塞俄比亚", "意大利"}, 2));
        questions.add(new Question("茶叶最早来自哪个国家？", new String[]{"印度", "日本", "中国", "斯里兰卡"}, 2));
        questions.add(new Question("红酒的主要原料是什么？", new String[]{"苹果", "葡萄", "樱桃", "草莓"}, 1));
        questions.add(new Question("啤酒的主要原料是什么？", new String[]{"小麦", "大米", "大麦", "玉米"}, 2));
        // This final add brings the total to one hundred entries. Its place in source order has no
        // effect on the caller, because the shuffle below reorders everything.
        questions.add(new Question("白酒的主要原料是什么？", new String[]{"水果", "粮食", "蔬菜", "坚果"}, 1));

        // 题目打乱顺序
        Collections.shuffle(questions);
        // The list has already been shuffled with the default random source of
        // Collections.shuffle. Any permutation of the hundred entries can come back, and callers
        // never see the source order above.
        return questions;
    }
}
