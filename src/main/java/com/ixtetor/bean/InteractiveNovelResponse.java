/*
 * Describes an interactive novel fetched from the server. resultType tells whether the reply is a
 * paragraph or a node, interactiveNovel holds the novel's details and its list of nodes, and each
 * node holds its outgoing choices and its paragraph items. Nodes implement MultiItemEntity, so a
 * multi-type list adapter uses the position of their mEnumType as the row type. All nested classes
 * are inner, non-static classes, so each instance belongs to an enclosing
 * InteractiveNovelResponse.
 */
package com.ixtetor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class InteractiveNovelResponse extends BaseResponse{
    /**
     * 段落返回N，节点返回Y
     */
    public String resultType;
    public InteractiveNovel interactiveNovel;
    public class InteractiveNovel{
        /**
         * 点击数
         */
        public String inClickAmt;
        /**
         * 交互小说id
         */
        public String inId;
        /**
         * 交互小说标题
         */
        public String inTitle;
        /**
         * 交互小说描述
         */
        public String inDesc;
        /**
         * 交互小说封面图片url
         */
        public String inCoverUrl;
        /**
         * 交互小说作者账号
         */
        public String authorAccount;
        /**
         * 创建日期
         */
        public String createDt;
        /**
         * 创建时间
         */
        public String createTm;
        /**
         * 二维码地址
         */
        public String qrCodeUrl;
        /**
         * Null until filled, so iterate only after checking.
         */
        public List<InteractiveNovelNodeVOs> interactiveNovelNodeVOs;
    }
    /**
     * One node of the story. Its nodeLocation values 1 to 3 line up with the positions of the
     * three layout constants in InteractiveEnum.
     */
    public class InteractiveNovelNodeVOs implements MultiItemEntity{
        /**
         * 交互节点id，唯一值
         */
        public String innId;
        /**
         * 节点标题
         */
        public String nodeTitle;
        /**
         * 节点类型
         */
        public String nodeType;
        /**
         * 节点位置：1主角、2配角、3旁白
         */
        public String nodeLocation;
        /**
         * 被选中的次数
         */
        public String nodeSelectedCnt;
        /**
         * 节点等级
         */
        public String nodeGrade;
        public List<NextNodeVos> nextNodeVos;
        public List<NodeItemVOs> nodeItemVOs;
        /**
         * 布局判断
         */
        public InteractiveEnum mEnumType;
        /**
         * Builds a new node that shares the String values and the enum with this one, while both
         * lists and every element in them are new objects. Changing the copy's items or choices
         * therefore leaves this node untouched. It builds the copy itself rather than calling
         * super.clone, so no CloneNotSupportedException can arise.
         */
        @Override
        public InteractiveNovelNodeVOs clone(){
            // Because this code runs inside an inner class, the new node and its new elements
            // share the original's enclosing response instance.
            InteractiveNovelNodeVOs aNodeVOs =new InteractiveNovelNodeVOs();
            aNodeVOs.innId=innId;
            aNodeVOs.nodeTitle=nodeTitle;
            aNodeVOs.nodeType=nodeType;
            aNodeVOs.nodeLocation=nodeLocation;
            aNodeVOs.nodeSelectedCnt=nodeSelectedCnt;
            aNodeVOs.nodeGrade=nodeGrade;


            // Both lists are created before the null checks, so a copy always has non-null lists:
            // a source with null nextNodeVos yields an empty list.
            aNodeVOs.nextNodeVos=new ArrayList<>();
            aNodeVOs.nodeItemVOs=new ArrayList<>();

            // Copies five of the seven fields; minweight and maxweight are not copied and start at
            // 0 in the copy.
            if (nextNodeVos!=null){
                for (int i = 0; i <nextNodeVos.size() ; i++) {
                    NextNodeVos aVos= new NextNodeVos();
                    aVos.nextNodeTitle=nextNodeVos.get(i).nextNodeTitle;
                    aVos.nextInnId=nextNodeVos.get(i).nextInnId;
                    aVos.cardImgUrl=nextNodeVos.get(i).cardImgUrl;
                    aVos.nodeWeight=nextNodeVos.get(i).nodeWeight;
                    aVos.innId=nextNodeVos.get(i).innId;
                    aNodeVOs.nextNodeVos.add(aVos);
                }

            }
            // Copies all 13 fields, imgHeight included, so each copied item matches its source
            // field for field.
            if (nodeItemVOs!=null){
                for (int i = 0; i <nodeItemVOs.size() ; i++) {
                    NodeItemVOs aVos=new NodeItemVOs();
                    aVos.inniId=nodeItemVOs.get(i).inniId;
                    aVos.roleId=nodeItemVOs.get(i).roleId;
                    aVos.content=nodeItemVOs.get(i).content;
                    aVos.imgUrl=nodeItemVOs.get(i).imgUrl;
                    aVos.imgWidth=nodeItemVOs.get(i).imgWidth;
                    aVos.imgHeight=nodeItemVOs.get(i).imgHeight;
                    aVos.contentType=nodeItemVOs.get(i).contentType;
                    aVos.itemNo=nodeItemVOs.get(i).itemNo;
                    aVos.nextItemNo=nodeItemVOs.get(i).nextItemNo;
                    aVos.isFirst=nodeItemVOs.get(i).isFirst;
                    aVos.roleName=nodeItemVOs.get(i).roleName;
                    aVos.roleType=nodeItemVOs.get(i).roleType;
                    aVos.roleHeadImgUrl=nodeItemVOs.get(i).roleHeadImgUrl;
                    aNodeVOs.nodeItemVOs.add(aVos);
                }
            }

            aNodeVOs.mEnumType=mEnumType;

            return aNodeVOs;
        }
        /**
         * Returns the enum's position as the adapter row type, or 0 when mEnumType is null. For
         * example, NarratorLayout gives 3 and RandomNode gives 5.
         */
        @Override
        public int getItemType() {
            return mEnumType!=null?mEnumType.getPosition():0;
        }
    }
    public class NextNodeVos{
        /**
         * 下一个选项的标题
         */
        public String nextNodeTitle;
        /**
         * 下一个选项的id
         */
        public String nextInnId;
        /**
         * 封面图片url
         */
        public String cardImgUrl;
        /**
         * Plain ints that are not filled from nodeWeight here; they stay 0 unless other code sets
         * them.
         */
        public int minweight;   // 数据处理元素
        public int maxweight;   // 数据处理元素
        /**
         *选中节点id
         */
        public String    innId;
        /**
         * 权重
         */
        public String    nodeWeight;
    }
    /**
     * Paragraph items of a node, linked by itemNo and nextItemNo. All values are Strings, so
     * numeric fields need parsing.
     */
    public class NodeItemVOs{
        /**
         * 	内容id
         */
        public String    inniId;
        /**
         * 角色id
         */
        public String    roleId;
        /**
         * 	内容
         */
        public String content;
        /**
         * 	图片url
         */
        public String   imgUrl;
        /**
         * 图片高度
         */
        public String   imgHeight;
        /**
         * 	图片宽度
         */
        public String   imgWidth;
        /**
         * 	段落类型
         */
        public String   contentType;
        /**
         * 	段落顺序
         */
        public String    itemNo;
        /**
         * 	下一段的段落顺序
         */
        public String    nextItemNo;
        /**
         * 	是否首段
         */
        public String   isFirst;
        /**
         * 角色名
         */
        public String roleName;
        /**
         * 角色类型
         */
        public String roleType;
        /**
         * 头像
         */
        public String roleHeadImgUrl;
    }
}
