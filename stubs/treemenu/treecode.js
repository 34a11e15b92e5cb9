/*
 * Stand-in for the JavaScript tree menu (MTMenu, MTMenuItem and their settings, MTMenuFrame,
 * MTMenuImageDirectory ...) that the tree's code frame programs (HtmlTreeCodeFrame); no registry
 * serves it. MTMStartMenu draws the menu that the code frame built into the menu frame: the root,
 * then every item with its icon, its link (into the item's target frame), its status icons and its
 * submenu, all submenus open.
 */
var MTMReady = false;

function MTMenu() {
  this.items = [];
}
MTMenu.prototype.addItem = function (item) {
  this.items.push(item);
};

// text and tooltip come URL-encoded
function MTMenuItem(id, text, url, target, tooltip, icon, imagePath, iconWidth, iconHeight, statusWidth, statusHeight) {
  this.id = id;
  this.text = MTMDecode(text);
  this.url = url;
  this.target = target;
  this.tooltip = MTMDecode(tooltip);
  this.icon = icon;
  this.imagePath = imagePath;
  this.iconWidth = iconWidth;
  this.iconHeight = iconHeight;
  this.statusWidth = statusWidth;
  this.statusHeight = statusHeight;
  this.stats = [];
  this.submenu = null;
}
MTMenuItem.prototype.addStatus = function (status) {
  this.stats.push(status);
};
MTMenuItem.prototype.makeSubmenu = function (menu, expanded, closedIcon, openedIcon) {
  this.submenu = menu;
  this.openedIcon = openedIcon;
};

function MTMColMetaData(heading, width) {
  this.heading = heading;
  this.width = width;
}
function MTMStatusIcon(status, icon) {
  this.status = status;
  this.icon = icon;
}
function MTMColMetaDataList() {
  this.items = [];
}
function MTMStatusIconList() {
  this.items = [];
}
MTMColMetaDataList.prototype.addItem = MTMStatusIconList.prototype.addItem = MTMenu.prototype.addItem;

function MTMDecode(s) {
  return decodeURIComponent(String(s).replace(/\+/g, " "));
}

function MTMHtml(s) {
  return String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/"/g, "&quot;");
}

function MTMImage(src, width, height, title) {
  return '<img src="' + MTMHtml(src) + '" width="' + width + '" height="' + height + '" title="' + MTMHtml(title) + '"> ';
}

function MTMStatusImages(item) {
  var html = "";
  for (var i = 0; i < item.stats.length; i++) {
    for (var j = 0; typeof statIconList != "undefined" && statIconList && j < statIconList.items.length; j++) {
      if (statIconList.items[j].status == item.stats[i]) {
        html += MTMImage(MTMenuImageDirectory + statIconList.items[j].icon, item.statusWidth, item.statusHeight, item.stats[i]);
      }
    }
  }
  return html;
}

function MTMDrawMenu(menu) {
  var html = '<ul style="list-style: none; padding-left: 1.2em; margin: 0">';
  for (var i = 0; i < menu.items.length; i++) {
    var item = menu.items[i];
    var icon = item.submenu && item.openedIcon ? item.openedIcon : item.icon;
    html += '<li id="' + MTMHtml(item.id) + '">' + MTMStatusImages(item)
      + (icon ? MTMImage(item.imagePath + icon, item.iconWidth, item.iconHeight, item.tooltip) : "")
      + '<a href="' + MTMHtml(item.url) + '" target="' + MTMHtml(item.target) + '" title="' + MTMHtml(item.tooltip) + '">'
      + MTMHtml(item.text) + '</a>' + (item.submenu ? MTMDrawMenu(item.submenu) : "") + '</li>';
  }
  return html + '</ul>';
}

function MTMStartMenu() {
  var root = MTMHtml(MTMenuText);
  if (MTMCustomRootUrl) {
    root = '<a href="' + MTMHtml(MTMCustomRootUrl) + '" target="' + MTMHtml(MTMRootTarget) + '">' + root + '</a>';
  } else if (MTMReloadOnRoot) {
    root = '<a href="' + MTMHtml(MTMReloadRootUrl) + '" target="code">' + root + '</a>';
  }
  var doc = parent.frames[MTMenuFrame].document;
  doc.open();
  doc.write('<html><head><link rel="stylesheet" type="text/css" href="' + MTMHtml(MTMSSHREF) + '"></head>'
    + '<body class="' + MTMHtml(MTMBodyCss) + '">'
    + MTMImage(MTMenuImageDirectory + MTMRootIcon, 18, 18, MTMRootTooltip) + root
    + MTMDrawMenu(menu) + '</body></html>');
  doc.close();
}

function MTMEndMenu() {
}
